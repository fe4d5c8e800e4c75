/*
 * Serializable holder for placement sizes: a broad flag, the systemRecommandPlacementSize and
 * userDefinedPlacementSize lists of int arrays, and usedPlacementSize, which maps String keys to
 * Boolean flags. Each getter hands back the stored list or map itself, so changes made through it
 * affect this object. Each list and the map stay null until their setter runs.
 */
package com.evsaro.tg.widget.client.business.creative.model;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class PlacementSizeEntity implements Serializable {

    private boolean broad;

    private List<int[]> systemRecommandPlacementSize;
    private List<int[]> userDefinedPlacementSize;
    private Map<String, Boolean> usedPlacementSize;

    public boolean isBroad() {
        return broad;
    }

    public void setBroad(boolean broad) {
        this.broad = broad;
    }
    
    public List<int[]> getSystemRecommandPlacementSize() {
      return systemRecommandPlacementSize;
    }
    
    public void setSystemRecommandPlacementSize(List<int[]> systemRecommandPlacementSize) {
      this.systemRecommandPlacementSize = systemRecommandPlacementSize;
    }
    
    public List<int[]> getUserDefinedPlacementSize() {
      return userDefinedPlacementSize;
    }
    
    public void setUserDefinedPlacementSize(List<int[]> userDefinedPlacementSize) {
      this.userDefinedPlacementSize = userDefinedPlacementSize;
    }
    
    public Map<String, Boolean> getUsedPlacementSize() {
      return usedPlacementSize;
    }
    
    public void setUsedPlacementSize(Map<String, Boolean> usedPlacementSize) {
      this.usedPlacementSize = usedPlacementSize;
    }

}
