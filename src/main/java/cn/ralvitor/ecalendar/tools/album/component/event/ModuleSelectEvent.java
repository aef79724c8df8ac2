package cn.ralvitor.ecalendar.tools.album.component.event;

import cn.ralvitor.ecalendar.bean.net.album.ModuleBean;

/**
 * Posted when the user chose a template for the album.
 */
public class ModuleSelectEvent {
    private final ModuleBean module;

    public ModuleSelectEvent(ModuleBean module) {
        this.module = module;
    }

    public ModuleBean getModule() {
        return module;
    }
}
