package fr.fenvavio.nas.common.tools.design;

/**
 * Cette classe sert a simuler une echelle logarithmique.
 */
public class LogTime {
	
	// variables base
	/** The i pixel start log. */
	private final double iPixelStartLog;

	/** The i pixel max. */
	private final double iPixelMax;

	/** The i max time seconde. */
	private final double iMaxTimeSeconde;
	
	/** The i log time seconde. */
	private final double iLogTimeSeconde;

	/** The d base log. */
	private double dBaseLog;

	/** The d pente 2nd part. */
	private double dPente2ndPart;

	// constructeur

	/**
	 * The Constructeur.
	 * @param iLogTimeSecondeArg            Le temps maximal de la premiere partie du logarithme.
	 * @param iPixelStartLogArg             Le temps en pixel de debut du logarithme.
	 * @param iMaxTimeSecondeArg            Le temps maximales de representation de la courbe.
	 * @param iPixelMaxArg            Le temps en pixel de la fin du logarithme.
	 */
	public LogTime(final double iLogTimeSecondeArg, final double iPixelStartLogArg,
			final double iMaxTimeSecondeArg, final double iPixelMaxArg) {
		
		iLogTimeSeconde = iLogTimeSecondeArg;
		iPixelStartLog = iPixelStartLogArg;
		iPixelMax = iPixelMaxArg;
		iMaxTimeSeconde = iMaxTimeSecondeArg;
		
		// Fields are assigned first because both computations read them.
		baselog();
		pente2ndPart();
	}

	
	/**
	 * Permet de recuperer a base du logarithme.
	 */
	private void baselog() {
		
		// ln(e) is 1, so ln(base) = ln(1 + iLogTimeSeconde) / iPixelStartLog, which maps
		// iLogTimeSeconde exactly onto iPixelStartLog. iPixelStartLog must be non-zero and
		// iLogTimeSeconde positive.
		dBaseLog = (Math.exp(((Math.log(1 + iLogTimeSeconde)
				/ (Math.log(Math.exp(1)))) / iPixelStartLog)));
		
	}

	/**
	 * Permet de recuperer la pente de la deuxieme partie.
	 */
	private void pente2ndPart() {
		
		// The linear part reaches iPixelMax at iMaxTimeSeconde, so the two times must differ.
		dPente2ndPart = (iPixelMax - iPixelStartLog) / (iMaxTimeSeconde - iLogTimeSeconde);
		
	}

	/**
	 * Permet de recuperer le temps du logarithme.
	 * 
	 * @param iStartTimeSeconde
	 *            Le temps a convertir.
	 * 
	 * @return La position en pixel du logarithme.
	 */
	public double dateLogs(final int iStartTimeSeconde) {
		
		return (log(iStartTimeSeconde));
	}

	/**
	 * Permet de recuperer le logarithme du temps.
	 * 
	 * @param heure Le temps en secondes.
	 * 
	 * @return La valeur du logarithme.
	 */
	private double log(final double heure) {
		double distance;
		if (heure <= iLogTimeSeconde) {
			distance = (Math.log(heure + 1) / Math.log(dBaseLog));
		} else {
			distance = (iPixelStartLog + ((heure - iLogTimeSeconde) * dPente2ndPart));
		}

		// The axis is inverted: 0 s maps to iPixelMax and iMaxTimeSeconde to 0. With 60 s, 100 px,
		// 3600 s and 400 px, 60 s gives 300 and 3600 s gives 0.
		return (iPixelMax - distance);
	}
}
