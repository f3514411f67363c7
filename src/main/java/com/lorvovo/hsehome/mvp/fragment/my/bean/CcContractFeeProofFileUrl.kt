/*
 * Declares an empty class carrying no fields, methods or serialized data.
 */
package com.lorvovo.hsehome.mvp.fragment.my.bean

class CcContractFeeProofFileUrl
