/*
 * Callback reporting which drug the user picked for an interaction check.
 */
package cz.drasania.zdravivmobilu.fragments.public_

import cz.drasania.zdravivmobilu.network.model.DrugForInteractionSimple

interface IDrugsForInteractionDelegate {
    fun drugSelected(drug: DrugForInteractionSimple)
}
