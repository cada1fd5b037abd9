package com.box.yyej.sqlite.cache;

import com.box.yyej.sqlite.db.Person;

import java.util.ArrayList;

/**
 * People met without a relationship (strangers), held in memory only.
 */
public class PersonList {

	private ArrayList<Person> persons = new ArrayList<Person>();

	public ArrayList<Person> getPersons() {
		return persons;
	}

	/**
	 * Replaces the people; a null list empties them.
	 */
	public void setPersons(ArrayList<Person> list) {
		persons = list == null ? new ArrayList<Person>() : new ArrayList<Person>(list);
	}

	public Person getPersonByID(String id) {
		if (id != null) {
			for (Person person : persons) {
				if (id.equals(person.getID())) {
					return person;
				}
			}
		}
		return null;
	}

	public Person getPersonByAccount(String account) {
		if (account != null) {
			for (Person person : persons) {
				if (account.equals(person.getAccount())) {
					return person;
				}
			}
		}
		return null;
	}

	/**
	 * Replaces the person of the same id, or adds it. A person without an id is refused.
	 */
	public boolean updatePerson(Person person) {
		if (person == null || person.getID() == null) {
			return false;
		}
		for (int i = 0; i < persons.size(); i++) {
			if (person.getID().equals(persons.get(i).getID())) {
				persons.set(i, person);
				return true;
			}
		}
		return persons.add(person);
	}

	/**
	 * @return false when no person has this id
	 */
	public boolean deletePersonByID(String id) {
		Person person = getPersonByID(id);
		return person != null && persons.remove(person);
	}

	public void reset() {
		persons.clear();
	}
}
