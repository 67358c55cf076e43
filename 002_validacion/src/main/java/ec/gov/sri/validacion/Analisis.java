package ec.gov.sri.validacion;

import java.util.ArrayList;
import java.util.List;

/**
 * The findings that one parse collected, in the order they were found.
 */
public class Analisis {

	private final List<Critica> criticas = new ArrayList<Critica>();

	public List<Critica> getCriticas() {
		return this.criticas;
	}

	public void addCritica(Critica critica) {
		this.criticas.add(critica);
	}
}
