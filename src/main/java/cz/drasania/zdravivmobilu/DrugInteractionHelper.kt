/*
 * Stores interaction-checker actions in the local database, reports them to analytics, and formats
 * interaction descriptions as text. The public companion methods are the entry points. Each
 * database write runs in its own GlobalScope coroutine, so callers return before the write
 * finishes, and separate writes run in no fixed order. Adding or removing a drug also deletes
 * every stored interaction row. Food interactions are stored as one formatted string per drug id.
 */
package cz.drasania.zdravivmobilu

import androidx.lifecycle.LiveData

import cz.drasania.zdravivmobilu.network.database.Db
import cz.drasania.zdravivmobilu.network.model.DrugForInteractionSimple
import cz.drasania.zdravivmobilu.network.model.DrugInteractionDesc
import cz.drasania.zdravivmobilu.network.model.DrugInteractionsSimple

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class DrugInteractionHelper {

    companion object {

        /**
         * Returns null when getDatabase or the DAO yields null; otherwise it returns the DAO's
         * LiveData of stored drugs.
         */
        fun getAll(): LiveData<List<DrugForInteractionSimple>>? {
            return Db.getDatabase(appContext)?.drugsForInteractionsDao()?.loadAll()
        }

        fun onDrugAdded(drug: DrugForInteractionSimple) {
            addDrugToDB(drug)
            // Any change to the drug set deletes all stored interaction rows.
            clearAllDrugInteractionsFromDB()
            analytics.interactionDrugAdded()
        }

        fun onDrugRemoved(drug: DrugForInteractionSimple) {
            removeDrugFromDB(drug)
            clearAllDrugInteractionsFromDB()
            analytics.interactionDrugRemoved()
        }

        fun onFoodForDrugShowed(drug: DrugForInteractionSimple, interactions: Map<Int, DrugInteractionDesc>) {
            // The map keys are dropped, and formatDescription joins all descriptions into one
            // string stored under the drug id.
            addFoodForDrugToDB(drug.id, interactions.values.toList())
            analytics.interactionFood()
        }

        fun onInteractionsForDrugsShowed(interactions: List<DrugInteractionsSimple>) {
            addDrugInteractionsToDB(interactions)
        }

        private fun addDrugToDB(drug: DrugForInteractionSimple) = GlobalScope.launch {
            Db.getDatabase(appContext)?.drugsForInteractionsDao()?.insert(drug)
        }

        private fun removeDrugFromDB(drug: DrugForInteractionSimple) = GlobalScope.launch {
            Db.getDatabase(appContext)?.drugsForInteractionsDao()?.delete(drug)
        }

        private fun addFoodForDrugToDB(drugId: Int, drugInteractions: List<DrugInteractionDesc>) = GlobalScope.launch {
            Db.getDatabase(appContext)?.drugsForInteractionsDao()?.addFoodInteraction(drugId, formatDescription(drugInteractions))
        }

        private fun addDrugInteractionsToDB(drugInteractions: List<DrugInteractionsSimple>) = GlobalScope.launch {
            // Spreads the list into varargs so the DAO inserts all rows in one call.
            Db.getDatabase(appContext)?.interactionsDao()?.insert(*drugInteractions.toTypedArray())
        }

        private fun clearAllDrugInteractionsFromDB() = GlobalScope.launch {
            Db.getDatabase(appContext)?.interactionsDao()?.deleteAll()
        }

        fun formatDescription(interactions: List<DrugInteractionDesc>): String {
            return with(StringBuilder()) {
                interactions.forEach {
                    // Null entries are skipped and add nothing to the text.
                    it ?: return@forEach

                    append(it.consequence)
                    appendln()
                    appendln()
                    append(it.mechanismOfInteraction)
                    appendln()
                    appendln()
                    append(it.specialMeasures)
                    appendln()
                    append("--------------------------")
                    appendln()
                }
                // An empty builder, from an empty list or from only null entries, gets the fixed
                // fallback message instead.
                if (isEmpty())
                    append("Pro uvedené léky není známá žádná závažná interakce, nebo popis interakcí.")

                toString()
            }
        }

        /**
         * Uses the same layout as one entry of the list version, but without the dashed separator
         * or the fallback text.
         */
        fun formatDescription(descInt: DrugInteractionDesc): String {
            return with(StringBuilder()) {
                append(descInt.consequence)
                appendln()
                appendln()
                append(descInt.mechanismOfInteraction)
                appendln()
                appendln()
                append(descInt.specialMeasures)
                appendln()
                toString()
            }
        }
    }
}
