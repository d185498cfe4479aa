/*
 * Holds the Room schema version. Raising it drops and recreates the tables, because the database
 * is built with destructive fallback migration.
 */
package cz.drasania.zdravivmobilu.network.database

const val DATABASE_VERSION = 23
