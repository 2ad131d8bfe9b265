/*
 * Wraps one comment, typed as NewsDetailCommentRes.Comments, in a NewsBasicRes response.
 */
package com.cybebex.bixin.module.localnews

data class SendCommentRes(var data: NewsDetailCommentRes.Comments) : NewsBasicRes()
