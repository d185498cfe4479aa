/*
 * Declares NamesData, an empty class with no members or behavior.
 */
package cz.drasania.zdravivmobilu

class NamesData
