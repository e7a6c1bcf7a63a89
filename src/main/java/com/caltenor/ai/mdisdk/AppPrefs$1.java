/*
 * Subclasses TypeToken with ArrayList<String> so the full generic type stays readable at runtime.
 */
package com.caltenor.ai.mdisdk;

import com.caltenor.mdiJson.reflect.TypeToken;

import java.util.ArrayList;

class AppPrefs$1 extends TypeToken<ArrayList<String>> {
    public AppPrefs$1() {
    }
}
