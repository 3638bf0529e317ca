/*
 * Lists the three states a friend request can be in.
 */
package com.albenia.app.model

enum class RequestStatus { PENDING, ACCEPTED, REJECTED }
