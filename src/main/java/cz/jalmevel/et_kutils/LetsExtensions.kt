@file:JvmName("LetsExtensions")

package cz.jalmevel.et_kutils

// Receiver forms of the plain lets in Lets.kt (same JVM signatures, so another file).

fun <A : Any, B : Any, R> A?.lets(b: B?, block: (A, B) -> R): R? = lets(this, b, block)

fun <A : Any, B : Any, C : Any, R> A?.lets(b: B?, c: C?, block: (A, B, C) -> R): R? = lets(this, b, c, block)
