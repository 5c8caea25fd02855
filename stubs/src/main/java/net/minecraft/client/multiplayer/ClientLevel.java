// Stand-in for Minecraft's client level: particles are recorded for the host to print.
package net.minecraft.client.multiplayer;

import java.util.List;

import net.minecraft.core.particles.ParticleOptions;

public final class ClientLevel {
    private final List<String> messages;

    public ClientLevel(List<String> messages) {
        this.messages = messages;
    }

    public void addParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
        messages.add("particle: " + particle.type());
    }
}
