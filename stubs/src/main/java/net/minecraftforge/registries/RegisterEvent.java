// Stand-in for Forge's RegisterEvent, posted on each mod bus once every mod is constructed.
package net.minecraftforge.registries;

import net.minecraftforge.eventbus.api.Event;

public class RegisterEvent extends Event {
}
