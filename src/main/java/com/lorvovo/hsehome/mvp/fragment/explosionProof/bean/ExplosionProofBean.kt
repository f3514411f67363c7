/*
 * Gson model for a response that groups ten item lists and a total_count object, followed by
 * top-level integer constants that give each section kind a distinct number.
 */
package com.lorvovo.hsehome.mvp.fragment.explosionProof.bean

import com.google.gson.annotations.SerializedName

data class ExplosionProofBean(
        @SerializedName("online_courses") val onlineCourses: List<ExplosionProofCourseBean> = listOf(),
        @SerializedName("face_courses") val faceCourses: List<ExplosionProofFaceCourseBean> = listOf(),
        val services: List<ExplosionProofServiceBean> = listOf(),
        val discuss: List<ExplosionProofDiscussBean> = listOf(),
        @SerializedName("official_ser") val officialSer: List<ExplosionProofDemandBean> = listOf(),
        val organs: List<ExplosionProofAgencyBean> = listOf(),
        val experts: List<ExlposionProofExpertBean> = listOf(),
        val infos: List<ExplosionProofNewsBean> = listOf(),
        val activitys: List<ExplosionProofActivityBean> = listOf(),
        @SerializedName("ac_infos") val acInfos: List<ExplosionProofActivityNewsBean> = listOf(),
        @SerializedName("total_count") val totalCount: TotalCount = TotalCount()
)
/**
 * Values run 1 through 16 with no gaps or repeats; each HEAD constant directly precedes its paired
 * list constant, for example QA_HEAD 4 then QA 5.
 */
const val EXPLOSION_PROOF_EMPTY = 1
const val EXPLOSION_PROOF_ONLINE_COURSE = 2
const val EXPLOSION_PROOF_SERVICE = 3
const val EXPLOSION_PROOF_QA_HEAD = 4
const val EXPLOSION_PROOF_QA = 5
const val EXPLOSION_PROOF_DEMAND_HEAD = 6
const val EXPLOSION_PROOF_DEMAND = 7
const val EXPLOSION_PROOF_AGENCY_HEAD = 8
const val EXPLOSION_PROOF_AGENCY = 9
const val EXPLOSION_PROOF_EXPERT_HEAD = 10
const val EXPLOSION_PROOF_EXPERT = 11
const val EXPLOSION_PROOF_NEWS = 12
const val EXPLOSION_PROOF_ACTIVITY = 13
const val EXPLOSION_PROOF_FACE_COURSE = 14
const val EXPLOSION_PROOF_ACTIVITY_NEWS = 15
/**
 * The plain HEAD value 16 comes last and has no paired list constant.
 */
const val  EXPLOSION_PROOF_HEAD = 16
