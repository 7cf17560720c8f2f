// Stand-in for Minecraft's InGameHud: keeps the action-bar message.
package net.minecraft;

public class class_329 {
    public class_2561 field_2018;

    /**
     * The tinted flag is ignored here and the message stays until replaced, while in Minecraft it
     * is tinted on request and fades after a few seconds.
     */
    public void method_1758(class_2561 message, boolean tinted) {
        this.field_2018 = message;
    }
}
