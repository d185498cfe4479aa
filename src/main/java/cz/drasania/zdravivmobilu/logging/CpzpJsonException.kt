/*
 * Carries a failed JSON call's function id, raw body and message as an exception, with a random
 * crash id.
 */
package cz.drasania.zdravivmobilu.logging

import kotlin.random.Random

class CpzpJsonException(
    val fncId: Int,
    val json: String?,
    val customMsg: String?,
    val crashId: Long = Random.nextLong(),
    val deviceType: String = "android"
) : RuntimeException()
