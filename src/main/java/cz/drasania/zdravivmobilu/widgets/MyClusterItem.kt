package cz.drasania.zdravivmobilu.widgets

import com.google.maps.android.clustering.ClusterItem

/**
 * Lets the cluster renderer choose between two marker icons per item.
 */
abstract class MyClusterItem : ClusterItem{
    // true when the item should be drawn with the highlighted marker icon
    abstract fun isDifferent(): Boolean
}
