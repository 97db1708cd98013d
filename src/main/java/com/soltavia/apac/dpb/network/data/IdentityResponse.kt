/*
 * Holds a list of Identifier type-value pairs under one field.
 */
package com.soltavia.apac.dpb.network.data

data class IdentityResponse (
  val identifier: List<Identifier>,
)
