/*
 * A second TypeToken subclass that captures ArrayList<String>, with its type argument kept in the
 * class signature.
 */
package com.caltenor.ai.mdisdk;

import com.caltenor.mdiJson.reflect.TypeToken;

import java.util.ArrayList;

class AppPrefs$2 extends TypeToken<ArrayList<String>> {
    public AppPrefs$2() {
    }
}
