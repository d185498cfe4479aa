/*
 * Defines two distinct integer request codes, 101 and 102, as constants.
 */
package cz.drasania.zdravivmobilu

const val RC_CAMERA_WRITEEXTERNAL = 101
const val RC_READEXTERNAL = 102
