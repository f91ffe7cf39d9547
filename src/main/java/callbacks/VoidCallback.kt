package callbacks

/**
 * A callback that takes nothing and returns nothing. SSP.java, which Java cannot alias, spells it
 * Function0<Unit>; the packages callback and functions name this same type.
 */
typealias VoidCallback = () -> Unit
