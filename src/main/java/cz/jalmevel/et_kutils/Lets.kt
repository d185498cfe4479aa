/*
 * Three overloads of one pattern. Inside the block the values have non-null types, and a null
 * returned by the block looks the same as a skipped call.
 */
package cz.jalmevel.et_kutils

// Null-safe let over several values: the block runs only when none is null, else the result is null.

fun <A : Any, B : Any, R> lets(a: A?, b: B?, block: (A, B) -> R): R? =
    if (a != null && b != null) block(a, b) else null

fun <A : Any, B : Any, C : Any, R> lets(a: A?, b: B?, c: C?, block: (A, B, C) -> R): R? =
    if (a != null && b != null && c != null) block(a, b, c) else null

fun <A : Any, B : Any, C : Any, D : Any, R> lets(a: A?, b: B?, c: C?, d: D?, block: (A, B, C, D) -> R): R? =
    if (a != null && b != null && c != null && d != null) block(a, b, c, d) else null
