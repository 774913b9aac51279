// Stand-in for EasyFloat's enums (EasyFloat is not served): where the float may show and which
// side it sticks to.
package com.lzf.easyfloat.enums

enum class ShowPattern { CURRENT_ACTIVITY, FOREGROUND, BACKGROUND, ALL_TIME }

enum class SidePattern { DEFAULT, LEFT, RIGHT, TOP, BOTTOM }
