// Stand-in for Mojang's RenderSystem: nothing is rendered, so a shader texture set is not kept.
package com.mojang.blaze3d.systems;

import net.minecraft.resources.ResourceLocation;

public final class RenderSystem {
    private RenderSystem() {
    }

    public static void setShaderTexture(int slot, ResourceLocation texture) {
    }
}
