/*
 * Stores arbitrary objects under string keys as Gson JSON trees inside one JsonObject that is
 * created on first use. Each object becomes a tree when stored and is converted back to the
 * requested class when retrieved.
 */
package com.bradeto.erecording.data;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.bradeto.erecording.gson.GsonCreator;

public class ExtraData
{
    public ExtraData()
    {
        gson = new GsonCreator().getDefaultCloudGson();
    }

    public boolean storeObject(String key, Object obj)
    {
        // JsonObject.add replaces any tree already held under the same key. The method returns
        // true every time.
        getContainer().add(key, gson.toJsonTree(obj));
        return true;
    }

    public <T> T retrieveObject(String key, Class<T> clazz)
    {
        JsonElement elm = getContainer().get(key);
        // A missing key returns null instead of throwing.
        T ret = null;
        if (elm != null)
        {
            // primitives, objects and arrays are all converted directly from the tree
            ret = gson.fromJson(elm, clazz);
        }
        return ret;
    }

    private JsonObject getContainer()
    {
        if (container == null)
        {
            container = new JsonObject();
        }
        return container;
    }

    private JsonObject container;
    private Gson gson;
}
