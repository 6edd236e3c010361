package com.talrobex.handtoolsbook

/** One row of the tool list: the address of its picture ("drawable://<resource id>") and its name. */
class TalrobexCard(val imgURL: String, val title: String)
