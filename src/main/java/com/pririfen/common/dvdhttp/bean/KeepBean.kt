package com.pririfen.common.dvdhttp.bean

/**
 * Marks a class read or written by Gson, so a shrinker keeps its names.
 */
public annotation class KeepBean
