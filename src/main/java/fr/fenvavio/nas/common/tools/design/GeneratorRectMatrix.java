package fr.fenvavio.nas.common.tools.design;

/**
 * The Class GeneratorRectMatrix.
 */
public final class GeneratorRectMatrix {
	// resultat
	/** The m i width zone. */
	private static int m_iWidthZone;

	/** The m i height zone. */
	private static int m_iHeightZone;

	/** The m i height object. */
	private static int m_iHeightObject;

	/** The m i width object. */
	private static int m_iWidthObject;

	/** The m i object by width. */
	private static int m_iObjectByWidth;

	/** The m i object by height. */
	private static int m_iObjectByHeight;

	// espacements
	/** L'espace horizontal entre deux objets. */
	private static int m_iWidthSpace = 1;

	/** L'espace vertical entre deux objets. */
	private static int m_iHeightSpace = 1;

	/** The m d height ratio. */
	private static double m_dHeightRatio;

	/** Private constructor. */
	private GeneratorRectMatrix() {
		throw new IllegalStateException("Utility class");
	}

	/**
	 * Calcule la taille des rectangles pour une zone donnée
	 * @param iElementNumbers le nombre d'éléments à afficher
	 * @param iWidthZone      la largeur de la zone
	 * @param iHeightZone     la hauteur de la zone
	 * @param dRatioHW        le ratio hauteur/largeur des rectangles
	 */
	public static void calculateLabelZone(final int iElementNumbers, final int iWidthZone,
	        final int iHeightZone, final double dRatioHW) {

	    // init variables
	    m_iWidthZone       = iWidthZone;
	    // Inputs and results are static. Getters report the last call, spacing set through the
	    // setters carries into every later call, and concurrent calls overwrite each other.
	    m_iHeightZone      = iHeightZone;
	    m_dHeightRatio     = dRatioHW;
	    boolean isValid    = false;
	    int iNbElementHeight       = 1;
	    int iNbElementWidth        = 1;
	    int iCount         = 1;
	    final int iArea    = m_iWidthZone * m_iHeightZone;
	    // The starting grid is the smallest alternately grown grid holding all elements. For
	    // example, 5 elements give 3x2 = 6 cells, while 0 or 1 element gives 1.
	    int iElement       = calculateNumberOfLabelZone(iElementNumbers);

	    // etape 1 — calcul du nombre de boutons par largeur et hauteur
	    while (!isValid) {
	        // iElement is at least 1, so there is no division by zero. At 1 or below the loop
	        // stops, and the sizes and counts keep what the previous pass or previous call left.
	        final int dElementArea = iArea / iElement;
	        if (dElementArea > 1) {
	            // calcul de la taille des boutons
	            calculateLabelHW(dElementArea);
	            // calcul du nombre de boutons sur chaque axe
	            calculateNumberOfLabelHV();

	            final int buff = m_iObjectByWidth * m_iObjectByHeight;
	            if (buff >= iElementNumbers) {
	                isValid = true;
	                if (buff != iElementNumbers) {
	                    // correction
	                    boolean aff = false;
	                    while (!aff) {
	                        // Rows are dropped while the rest still hold every element. For 6
	                        // elements, 3 by 3 becomes 3 by 2; for 7 it stays 3 by 3.
	                        if (m_iObjectByWidth * (m_iObjectByHeight - 1) >= iElementNumbers) {
	                            m_iObjectByHeight--;
	                        } else {
	                            aff = true;
	                        }
	                    }
	                }
	            } else {
	                // incrementation
	                if (1 != (iCount & 1)) {
	                    // Retries restart from 1x1, growing height first (1x2, 2x2, 2x3...) rather
	                    // than from the starting grid. The first retries therefore use fewer,
	                    // larger cells than the pass that failed.
	                    iNbElementWidth++;
	                } else {
	                    iNbElementHeight++;
	                }
	                iCount++;
	                iElement = iNbElementWidth * iNbElementHeight;
	            }
	        } else {
	            isValid = true;
	        }
	    }

	    // etape 2 — remplissage des espaces vides par les boutons
	    isValid = false;

	    // espace vide horizontal
	    final int iMargeWith = (calculateWitdhMargebyZone(m_iWidthZone, m_iObjectByWidth, m_iWidthObject) * 2)
	            - m_iWidthSpace * 2;
	    // Widening is tried only when there is at least one column and the doubled margin, minus
	    // two spacings, exceeds the column count.
	    if (m_iObjectByWidth > 0 && iMargeWith > m_iObjectByWidth) {
	        while (!isValid) {
	            // agrandit tant que la ligne tient dans la zone
	            if (((m_iWidthObject + 1) + m_iWidthSpace) * m_iObjectByWidth < m_iWidthZone) {
	                m_iWidthObject++;
	            } else {
	                isValid = true;
	            }
	        }
	    }
	    isValid = false;

	    // espace vide vertical
	    final int iMargeHeight = (calculateHeightMargebyZone(m_iHeightZone, m_iObjectByHeight, m_iHeightObject) * 2)
	            - m_iHeightSpace * 2;
	    if (m_iObjectByHeight > 0 && iMargeHeight > m_iObjectByHeight) {
	        while (!isValid) {
	            // agrandit tant que la colonne tient dans la zone
	            if ((m_iHeightObject + 1 + m_iHeightSpace) * m_iObjectByHeight < m_iHeightZone) {
	                m_iHeightObject++;
	            } else {
	                isValid = true;
	            }
	        }
	    }
	}
	
	/**
	 * Calcule la taille d'un objet (hauteur = largeur * ratio) pour qu'il
	 * occupe au plus l'aire donnée
	 * @param iArea l'aire de la zone
	 */
	private static void calculateLabelHW(final int iArea) {
		
		// variables
		boolean bPrecision = false;
		int iWidth = 1, iWidthStep = 1; // largeur
		int buffHeight, buffWidth;

		// iteration on width
		while (!bPrecision) {

			// preparation des steps en hauteur et en largeur
			iWidth = iWidthStep;

			// Height follows width by the ratio, truncated. The loop ends only once (height +
			// space) * (width + space) reaches iArea, so the ratio and spacing must let that
			// product grow.
			buffHeight = (int) (iWidth * m_dHeightRatio);
			buffWidth = iWidth + m_iWidthSpace;

			/*
			 * Si la surface donnée par cette matrice de boutons est inferieure a la
			 * surface. On ignore cette solution est on recommence.
			 */
			if (((buffHeight + m_iHeightSpace) * (buffWidth)) < iArea) {
				// incrémente le pas
				iWidthStep++;

			} else {

				/*
				 * Si la surface donnée par cette matrice de bouton est (dans le
				 * pire des cas) supérieur a l'aire de la zone de base.
				 */
				if (((buffHeight + m_iHeightSpace) * (buffWidth)) > iArea) {

					// hauteur reel
					final int iHeightObjectBuffer = (int) ((iWidth - 1) * m_dHeightRatio);

					// solutions
					final int iColRow = ((iHeightObjectBuffer + m_iHeightSpace) * (buffWidth));
					// These candidates are one width step back. With ratio 0.5, spacing 1 and area
					// 100, width 14 gives 8 * 15 = 120. Both candidates (105 and 112) exceed 100,
					// so the result is width 13, height 6, using 7 * 14 = 98.
					final int iColCol = ((buffHeight + m_iHeightSpace) * (iWidth - 1 + m_iWidthSpace));

					// teste la solution qui est plus proche de la référence
					if (iColRow <= iArea) {
						m_iHeightObject = iHeightObjectBuffer;
						m_iWidthObject = iWidth;
						
					} else {
						if (iColCol <= iArea) {
							m_iHeightObject = buffHeight;
						} else {
							m_iHeightObject = iHeightObjectBuffer;
						}
						m_iWidthObject = (iWidth - 1);
					}

					bPrecision = true;
				}

				// erreur de précision
				if (Math.abs(((buffHeight + m_iHeightSpace) * (buffWidth)) - iArea) < 0.01) {
					// The operands are integers, so this is an exact hit on iArea.
					m_iHeightObject = buffHeight;
					m_iWidthObject = iWidth;
					
					bPrecision = true;
				}

			}
		}

	}
	
	/**
	 * Permet de calculer le nombre de boutons obtenue selon les valeur
	 * m_iWidthObject, m_iHeightObject, m_iWidthSpace, m_iHeightSpace pour les
	 * largeur et hauteur et le nombre de boutons sur l'aire donné.
	 */
	private static void calculateNumberOfLabelHV() {
		
		// largeur
		m_iObjectByWidth = (m_iWidthZone / (m_iWidthObject + m_iWidthSpace));
		
		// Counts use a pitch of object size plus spacing, and the division just above needs that
		// pitch to be non-zero.
		if (m_iObjectByWidth * (m_iWidthObject + m_iWidthSpace) > m_iWidthZone) {
			m_iObjectByWidth--;
		}

		// hauteur
		m_iObjectByHeight = (m_iHeightZone / (m_iHeightObject + m_iHeightSpace));
		
		if (m_iObjectByHeight * (m_iHeightObject + m_iHeightSpace) > m_iHeightZone) {
			m_iObjectByHeight--;
		}
	}
	
	
	
	/**
	 * Cette methode va d'abord definir le nombre de bouton que l'utilisateur va
	 * voir par x et y en partent d'une base de 1x1 elle va incementer la valeur
	 * de chaque cote dans le cas par le cote dans la direction x et y jusqu'a
	 * obtenir le nombre de boutons désirés.
	 * @param iNumberObject le nombre d'objet a afficher
	 * @return le nombre de cases de la grille obtenue
	 */
	private static int calculateNumberOfLabelZone(final int iNumberObject) {
		
		// variables
		int iButtonHeight = 1, iButtonWidth = 1;
		boolean precision = false;
		int iCount = 0;

		// calcul du nombre de colonnes par lignes... en fonction du nombre
		while (!precision) {

			// teste si le nombre de cases est suffisant
			if ((iButtonHeight * iButtonWidth) < iNumberObject) {

				// par parité change la colonne ou la ligne
				if (1 != (iCount & 1)) {
					// Width grows first, then height, alternately: 1x1, 2x1, 2x2, 3x2, 3x3...
					iButtonWidth++;
					
				} else {
					iButtonHeight++;
				}
								
			} else {
				// stop le calcul ont possede le nombre
				precision = true;
			}

			// incrementation
			iCount++;
		}

		// fin
		return (iButtonHeight * iButtonWidth);
	}

	/**
	 * Calcul de la marge gauche pour un objet
	 * @param iWidthZone         la largeur de l'aire
	 * @param iZoneNbObjectWidth le nombre d'object par largeur
	 * @param iZoneObjectWidth   la largeur de l'element
	 * @return le nombre de pixels de marge
	 */
	public static int calculateWitdhMargebyZone(final int iWidthZone, final int iZoneNbObjectWidth,
	        final int iZoneObjectWidth) {
	    final int iMargeWith;
	    if (1 == iZoneNbObjectWidth) {
	        // Un seul objet —— pas de marge
	        iMargeWith = 0;
	    } else {
	        // espace total disponible
	        final int iFreeSpace = iWidthZone - (iZoneNbObjectWidth * (iZoneObjectWidth + m_iWidthSpace));
	        // One spacing is added back because the last object needs no gap after it. With zone
	        // 100, three objects of 30 and spacing 1, the free space is 7 and the margin 4.
	        iMargeWith = (iFreeSpace + m_iWidthSpace) >> 1;
	    }
	    return iMargeWith;
	}
	
	/**
	 * Calcul de la marge haute pour un objet
	 * @param iHeightZone         la hauteur de l'aire
	 * @param iZoneNbObjectHeight le nombre d'object par hauteur
	 * @param iZoneObjectHeight   la hauteur de l'element
	 * @return le nombre de pixels de marge
	 */
	private static int calculateHeightMargebyZone(final int iHeightZone, final int iZoneNbObjectHeight,
	        final int iZoneObjectHeight) {
	    final int iFreeSpace = iHeightZone - (iZoneNbObjectHeight * (iZoneObjectHeight + m_iHeightSpace));
	    // Unlike the width margin, a single object still gets a computed margin here.
	    return (iFreeSpace + m_iHeightSpace) >> 1;
	}
	
	/**
	 * Le getteur de la hauteur d'un objet
	 * @return m_iHeightObject
	 */
	public static int getM_iHeightObject() {
		return m_iHeightObject;
	}

	/**
	 * Le getteur de la largeur d'un objet
	 * @return m_iWidthObject
	 */
	public static int getM_iWidthObject() {
		return m_iWidthObject;
	}

	/**
	 * Le setteur de largeur de l'espace
	 * @param iWidthSpace la nouvelle valeur
	 */
	public static void setM_iWidthSpace(final int iWidthSpace) {
		// This takes effect at the next calculateLabelZone call and is also read by
		// calculateWitdhMargebyZone.
		m_iWidthSpace = iWidthSpace;
	}
	
	/**
	 * Le setteur de l'espace en hauteur de l'élément
	 * @param iHeightSpace la nouvelle valeur
	 */
	public static void setM_iHeightSpace(final int iHeightSpace) {
		m_iHeightSpace = iHeightSpace;
	}

	/**
	 * Le getteur de l'attribut m_iObjectByWidth
	 * @return m_iObjectByWidth le nombre d'objet 
	 */
	public static int getM_iObjectByWidth() {
		return m_iObjectByWidth;
	}
	
	/**
	 * Le getteur de l'attribut m_iObjectByHeight
	 * @return m_iObjectByHeight le nombre d'objet
	 */
	public static int getM_iObjectByHeight() {
		return m_iObjectByHeight;
	}
	
}
