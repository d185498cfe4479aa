package cz.drasania.zdravivmobilu.background

/**
 * Channel id shared by every notification the vaccination worker posts.
 */
const val DEFAULT_CHANNEL_ID = "vaccination_channel"
const val DEFAULT_CHANNEL_NAME = "Vaccination"
