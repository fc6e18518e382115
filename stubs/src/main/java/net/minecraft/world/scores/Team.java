package net.minecraft.world.scores;

/** Stand-in for a scoreboard team. */
public class Team {
    private final String name;

    public Team(String name) {
        this.name = name;
    }

    public String m_5758_() {
        return name;
    }
}
