package cz.drasania.zdravivmobilu.fragments.insuredCustomer

/**
 * Picker key for the name management entry. It must not equal any name id string.
 */
const val NEW = "NEW"
