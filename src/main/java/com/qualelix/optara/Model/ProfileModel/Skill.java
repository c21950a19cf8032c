package com.qualelix.optara.Model.ProfileModel;

/**
 * Skill name with its numeric id; field names are the JSON keys.
 */
public class Skill {

    private int skill_id;
    private String skill;

    public int getSkillId() {
        return skill_id;
    }

    public void setSkillId(int skillId) {
        this.skill_id = skillId;
    }

    public String getSkill() {
        return skill;
    }

    public void setSkill(String skill) {
        this.skill = skill;
    }
}
