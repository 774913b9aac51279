package com.nortanix.mod

/**
 * How far the user is in a task: complete_rules steps done of limit_count.
 */
class StatusDetail(val complete_rules: Int, val limit_count: Int)
