package de.solvaria.android.hue.services.premium;

import de.solvaria.android.hue.entities.impl.Setting;
import de.solvaria.android.hue.services.settings.SettingService;

/**
 * The stored premium state. It is false until UpgradeService stores the app store's answer, and
 * it is read from the settings on every call, so it is never stale.
 */
public class PremiumService {

    private final SettingService settingService;

    public PremiumService(SettingService settingService) {
        this.settingService = settingService;
    }

    public boolean isPremiumEnabled() {
        return settingService.getPremiumSetting().isBooleanValue();
    }

    /**
     * Only UpgradeService calls this, with what the app store answered.
     */
    void setPremiumEnabled(boolean premiumEnabled) {
        // Only the boolean of the stored setting is changed before writing it back, so its int
        // value stays as it was.
        Setting premiumSetting = settingService.getPremiumSetting();
        premiumSetting.setBooleanValue(premiumEnabled);
        settingService.updateOrCreateSetting(premiumSetting);
    }
}
