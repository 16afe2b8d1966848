// Stand-in for the Pokémon mod (the host): the animation of a Pokémon being sent out or recalled.
package com.pixelmonmod.pixelmon.client.gui.battles.animation.type;

public class SwitchAnimation {
}
