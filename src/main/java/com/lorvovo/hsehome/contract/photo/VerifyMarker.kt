/*
 * Empty marker interface that declares no members, so implementing it adds only a type.
 */
package com.lorvovo.hsehome.contract.photo

interface VerifyMarker {
}
