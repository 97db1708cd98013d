/*
 * Holds a list of strings under a single whitelist property.
 */
package com.soltavia.apac.dpb.network.data

data class WhiteList(val whitelist:List<String>)
