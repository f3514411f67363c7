/*
 * Empty interface with no members, so implementing it requires nothing.
 */
package com.lorvovo.hsehome.account.contract

interface RegMarker {
}
