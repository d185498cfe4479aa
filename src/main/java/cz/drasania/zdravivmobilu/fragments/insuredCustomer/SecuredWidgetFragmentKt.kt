/*
 * Holds the authorization lifetime: 60*1000*30 ms, which is 30 minutes.
 */
package cz.drasania.zdravivmobilu.fragments.insuredCustomer

const val AUTH_TIME = 60*1000*30
