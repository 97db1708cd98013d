/*
 * Pairs an identifier's type label with its value, both strings.
 */
package com.soltavia.apac.dpb.network.data

data class Identifier(
  val identifierType: String,
  val identifierValue: String,
)
