/*
 * Groups the codeGeneration strings under the mobile token, defaulting to CodeGeneration() built
 * without arguments.
 */
package com.soltavia.apac.dpb.locale_models

data class MobileToken(
    val codeGeneration: CodeGeneration = CodeGeneration()
)
