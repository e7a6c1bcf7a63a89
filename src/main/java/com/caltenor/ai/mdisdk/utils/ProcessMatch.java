/*
 * Declares an empty abstract class with no members.
 */
package com.caltenor.ai.mdisdk.utils;

public abstract class ProcessMatch {}
