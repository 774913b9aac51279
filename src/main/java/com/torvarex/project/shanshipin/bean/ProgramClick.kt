/*
 * Holds one mutable url string; as a data class it gets value-based equality and copy.
 */
package com.torvarex.project.shanshipin.bean

data class ProgramClick(var url:String)
