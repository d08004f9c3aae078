/*
 * Open subclass of LazyFactory that adds no members of its own.
 */
package core

internal open class LazyJvmFactory : LazyFactory()
