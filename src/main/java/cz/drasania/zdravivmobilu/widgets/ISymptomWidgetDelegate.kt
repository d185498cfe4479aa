/*
 * Callback reporting a GuideSymptom together with its new checked state.
 */
package cz.drasania.zdravivmobilu.widgets

import cz.drasania.zdravivmobilu.network.model.GuideSymptom

interface ISymptomWidgetDelegate {
    fun checkedChange(isChecked : Boolean, symptom: GuideSymptom)
}
