/*
 * Holds the ids of the issue the application records as current.
 */
package com.ralsavia.reader.model.issue

class PPIssue(val id: String, val publicationId: String)
