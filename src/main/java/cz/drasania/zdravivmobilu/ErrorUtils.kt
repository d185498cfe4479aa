/*
 * Maps string status codes "0" through "5" to Czech message texts; looking up any other key
 * returns null.
 */
package cz.drasania.zdravivmobilu

class ErrorUtils {
    companion object {
        val errorHashMap = hashMapOf(
                "0" to "Požadovaný účet neexistuje",
                "1" to "Ok",
                "2" to "Bylo zadáno špatné heslo",
                "3" to "Klient nemá žádné oprávnění",
                "4" to "Došlo k jiné chybě",
                "5" to "Pro zvolené období nejsou data"
        )
    }
}
