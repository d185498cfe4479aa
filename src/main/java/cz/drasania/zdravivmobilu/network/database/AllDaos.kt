/*
 * Defines string constants naming database tables (the T_ prefix) and columns; as compile-time
 * constants they can be used inside Room annotations.
 */
package cz.drasania.zdravivmobilu.network.database

/**
 * The casing differs between tables, for example StaticData versus message. Changing any of these
 * values changes the schema, so DATABASE_VERSION has to rise with it.
 */
const val T_STATIC_DATA = "StaticData"
const val T_MESSAGE = "message"
const val T_DRUG = "drug"
const val T_MEDICAL_REPORT = "medicalReport"
const val T_EHIC = "ehic"
const val T_NAME = "name"
const val T_GUIDE_SYM_COND = "guideSymCond"
const val T_GUIDE_SYMPTOMS = "guideSymptoms"
const val T_GUIDE_GROUPS = "guideGroups"
const val T_GUIDE_CONDITIONS = "guideConditions"
const val T_VACCINATION = "vaccination"
const val T_CHILD_NAME = "ChildName"
const val T_NTERACTIONS = "drugInteractionsSimple"
const val T_DRUGS_FOR_INTERACTION = "drugForInteractionSimple"

const val ID = "id"
const val DATA = "data"
const val NAME_ID = "nameId"
const val RC = "rc"
const val VEK = "vek"
const val TYPE = "type"
