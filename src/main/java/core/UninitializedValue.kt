/*
 * Sentinel marking a SynchronizedLazyImpl value that has not been computed yet.
 */
package core

object UninitializedValue
