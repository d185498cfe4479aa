package cz.drasania.zdravivmobilu.fragments.public_

/**
 * Result cap. A list of exactly this size makes the drug picker show a hint to refine the search.
 */
const val REQUEST_LIMIT: Int = 30
