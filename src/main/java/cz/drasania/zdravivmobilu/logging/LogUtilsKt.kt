package cz.drasania.zdravivmobilu.logging

const val FNC_ID_CHARGES = 3
const val FNC_ID_CHARGES_FOR_YEAR = 4
const val FNC_ID_COST_COMPARISON = 5
const val FNC_ID_EHIC = 6
const val FNC_ID_DOCTORS = 7
const val FNC_ID_DRUGS = 8
const val FNC_ID_OSVC = 9
const val FNC_ID_PREVENTIVE_PROGRAM = 10
const val FNC_ID_PREVENTIVE_PROGRAM_REQUEST = 11

const val FNC_ID_ACCOUNT_FOR_CLIENT = 1
const val FNC_ID_ACCOUNT = 2
