/*
 * Collects lights from a JSON object keyed by light: Jackson passes each property to the
 * any-setter, which builds a ConnectedLight into the list returned by getLights.
 */
package de.solvaria.android.hue.entities.jsonhelper;

import de.solvaria.android.hue.entities.impl.ConnectedLight;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonAnySetter;

/**
 * Class is needed to map properties on class
 */
public class ConnectedLights implements Serializable {
    private static final long serialVersionUID = -5973387254069218108L;

    private List<ConnectedLight> lights = new ArrayList<ConnectedLight>();

    @JsonAnySetter
    public void setDynamicProperty(String key, Map<String, String> property) {
        // Each call appends, so the list keeps JSON order, and a missing "name" gives a light with
        // a null name.
        lights.add(new ConnectedLight(key, property.get("name")));
    }

    public List<ConnectedLight> getLights() {
        return lights;
    }

    public void setLights(List<ConnectedLight> lights) {
        this.lights = lights;
    }
}
