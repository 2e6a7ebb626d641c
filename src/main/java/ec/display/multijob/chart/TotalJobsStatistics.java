/*
 * Collects, for each job of a multi-job run, the best individual's final fitness, depth and a
 * value from the problem's ARV method, plus each generation's best fitness, error count and
 * depth-regularization factor. It feeds these to the TotalJobChart children as data points or
 * series. The three-argument setup must run first: it sizes the tables from the job count and
 * generation count and opens the optional logs. posRunStatistics is then called once per job with
 * that job's index, filling that job's column of every table and plotting scalar options at once.
 * finalRunStatistics then turns the tables into whole-run series and per-generation mean and
 * deviation curves, and printBestOfAllJobs writes a LaTeX document with one section per job.
 */
package ec.display.multijob.chart;

import ec.EvolutionState;
import ec.Statistics;
import ec.gp.GPIndividual;
import ec.gp.database.DatabaseProblem;
import ec.gp.koza.KozaStatistics;
import ec.gp.sasc.statistics.SASCStatistics;
import ec.gp.sasc.util.MDLFitness;
import ec.gp.sasc.util.OutputMestrado;
import ec.gp.sasc.util.Utilitarios;
import ec.util.Output;
import ec.util.Parameter;

import java.io.File;
import java.io.IOException;

/**
 * Estatistica que armazena as informações sobre a fitness dos melhores jobs
 */
public class TotalJobsStatistics extends KozaStatistics
{
	private static final long serialVersionUID = 1236380371234398216L;
	
	//Detailed data
	double runStatistics [][]; //[0] => job; [1] => fitness; [2] => depth; [3] => arv; [4] => sumCoef
	/**
	 * Rows are generations and columns are jobs; each cell is the fitness of that generation's
	 * best individual in that job, copied from SASCStatistics.best_of_generation.
	 */
	double fitnessDetail[][]; //[GERACAO][JOB]
	/**
	 * Same layout, holding the errors field of that individual's MDLFitness.
	 */
	double errorsDetail[][]; //[GERACAO][JOB]
	/**
	 * Same layout, holding the regFactor field of that individual's MDLFitness.
	 */
	double regDepthDetail[][]; //[GERACAO][JOB]
	/**
	 * Same layout; posRunStatistics writes only zeros here.
	 */
	double regCoefDetail[][]; //[GERACAO][JOB]
	/**
	 * One entry per job: the fitness text and LaTeX tree of that job's best individual, filled by
	 * posRunStatistics and printed by printBestOfAllJobs.
	 */
	String bestIndividuals[]; //[JOB] => Melhor individuo para um determinado job
	int freqOpcoes[]; //Frequencia das opções
	/**
	 * Kept from setup so that printBestOfAllJobs, which takes no arguments, can reach the output.
	 */
	EvolutionState state;

	public int nJobs; //Número de jobs
	/**
	 * Index of the log opened from the "file" parameter; stays 0 when that parameter is absent.
	 */
	public int bestOfAllJobs;
	/**
	 * Index of the log opened from the "file-bb" parameter; stays 0 when that parameter is absent.
	 */
	public int buildingBlocksLog;

	public static final String P_JOBS = "jobs";
	
	/** Chart axis values */
	public static final String OPCAO_FITNESS = "fitness";
	public static final String OPCAO_ARV = "arv";
	public static final String OPCAO_DEPTH = "depth";
	public static final String OPCAO_SUM_COEF = "sumCoef";
	/**
	 * The five options below have no per-job value: posRunStatistics plots nothing for them, and
	 * finalRunStatistics plots them as one point per generation.
	 */
	public static final String OPCAO_FITNESS_BY_GENERATION = "fitness-by-generation";
	public static final String OPCAO_STDEV_FITNESS_BY_GENERATION = "stdev-fitness-by-generation";
	public static final String OPCAO_ERRORS_BY_GENERATION = "errors-by-generation";
	public static final String OPCAO_DEPTH_FACTOR_BY_GENERATION = "depth-factor-by-generation";
	public static final String OPCAO_COEF_FACTOR_BY_GENERATION = "coef-factor-by-generation";

	/** Setup the initial parameters */
	public void setup(EvolutionState state, Parameter base, int nJobs) 
	{
		// Calls KozaStatistics.setup directly rather than the empty two-argument override below,
		// so the parent's own configuration still runs.
		super.setup(state,base);
		
		//Guarda o número de jobs recebido
		this.nJobs = nJobs;
		
		//Inicializa as estruturas de dados que guardaram os resultados da execucao
		this.runStatistics = new double[5][nJobs];
		// Sized by numGenerations, so posRunStatistics needs state.generation below numGenerations
		// when it copies generations 0 through generation.
		this.fitnessDetail = new double[ state.numGenerations ][ nJobs ];
		this.errorsDetail = new double[ state.numGenerations ][ nJobs ];
		this.regCoefDetail = new double[ state.numGenerations ][ nJobs ];
		this.regDepthDetail = new double[ state.numGenerations ][ nJobs ];
		this.bestIndividuals = new String[nJobs];
		
		//Guarda o estado em uma variavel da classe
		this.state = state;
		
		// Both logs are optional; a missing parameter yields null and no log is added.
		File file = state.parameters.getFile( base.push("file"), null);
	
		if (file != null) 
		{
			try 
			{ 
			    // Requires state.output to be an OutputMestrado, since any other Output type makes
			    // this cast throw ClassCastException.
			    bestOfAllJobs = ((OutputMestrado)state.output).addLogWithoutPrefix(file, Output.V_NO_GENERAL-1,false,true,false); 
			}
			catch (IOException i) 
			{ state.output.fatal("An IOException occurred while trying to create the log " + file + ":\n" + i);  }
		}

		File fileBB = state.parameters.getFile(base.push("file-bb"), null);
		
		if (fileBB != null) 
		{
			try 
			{ 
			    buildingBlocksLog = ((OutputMestrado)state.output).addLogWithoutPrefix(fileBB, Output.V_NO_GENERAL-1,false,true,false); 
			}
			catch (IOException i) 
			{ state.output.fatal("An IOException occurred while trying to create the log " + fileBB + ":\n" + i);  }
		}
		
	}
	
	/** Sem efeito: a configuracao e feita pela versao que recebe o numero de jobs */
	public void setup(final EvolutionState state, final Parameter base) {}

	/** Coleta as estatisticas de cada job individualmente */
	public void posRunStatistics(EvolutionState state, int currentJob) 
	{		
		//Cast para um objeto do tipo SASCStatistics
		SASCStatistics stats = ((SASCStatistics)state.statistics);
		
		//Clona o problema do job
		DatabaseProblem problem = (DatabaseProblem) state.evaluator.p_problem.clone();
		
		// Reads the job's results from state.statistics, which must be a SASCStatistics, and
		// expects currentJob in 0..nJobs-1 because every table column is indexed by it.
		int i, j;
		GPIndividual ind;

		//Recupera o melhor individuo do job
		ind = (GPIndividual)stats.best_of_all;
		
		//Recupera as informacoes importantes do melhor de todos (hard coded)
		double arv, fitness, sumCoef, depth;
		
		// ARV is evaluated on a clone of the evaluator's problem rather than on p_problem itself;
		// the two zero arguments are passed as they stand.
		arv = problem.ARV(state, stats.best_of_all, 0, 0);
		fitness = ind.fitness.fitness();
		// Depth of the first tree's root child only; any other trees of the individual are not
		// measured.
		depth = ind.trees[0].child.depth();
		// sumCoef is fixed at 0.0, so the sumCoef option always stores and plots zeros.
		sumCoef = 0.0;
		
		//Armazena os valores finais da melhor fitness e sua fitness arv
		this.runStatistics[0][currentJob] = currentJob;
		this.runStatistics[1][currentJob] = fitness;
		this.runStatistics[2][currentJob] = depth;
		this.runStatistics[3][currentJob] = arv;
		this.runStatistics[4][currentJob] = sumCoef;
		
		//Coleta a equacao como string
		MDLFitness f = (MDLFitness)ind.fitness;
		String strequation = f.fitnessToStringForHumans();
		
		// Becomes the job's section body in printBestOfAllJobs: the fitness text, blank lines,
		// then the LaTeX tree of the first tree.
		this.bestIndividuals[currentJob] = "Fitness:" + strequation + " \n \n " + ind.trees[0].child.makeLatexTree();
		
		// Hold the y and x values for the current chart, chosen by option name from fitness, arv,
		// depth or sumCoef; any unknown name falls back to the job index.
		double mainInfo = 0, secInfo = 0;
		boolean onlyAfterAllJobs = false;

		//Executa uma rotacao entre todos os filhos do pai
		for(i = 0; i< this.children.length; i++)
		{
			//Recupera o filho estatisticas
			Statistics statistics = children[i];
			
			if(statistics instanceof TotalJobChart)
			{
				TotalJobChart totalStats = (TotalJobChart)statistics;
				// Reset for each chart so that one per-generation chart does not suppress the
				// point of the next.
				onlyAfterAllJobs = false;
				
				if(totalStats.getMainInformation().equals(OPCAO_FITNESS))
				{
					mainInfo = fitness;
				}
				else if(totalStats.getMainInformation().equals(OPCAO_ARV))
				{
					mainInfo = arv;
				}
				else if(totalStats.getMainInformation().equals(OPCAO_DEPTH))
				{
					mainInfo = depth;
					
				}
				else if(totalStats.getMainInformation().equals(OPCAO_SUM_COEF))
				{
					mainInfo = sumCoef;
				}
				else if(totalStats.getMainInformation().equals(OPCAO_FITNESS_BY_GENERATION) ||
						totalStats.getMainInformation().equals(OPCAO_STDEV_FITNESS_BY_GENERATION) ||
						totalStats.getMainInformation().equals(OPCAO_ERRORS_BY_GENERATION) ||
						totalStats.getMainInformation().equals(OPCAO_DEPTH_FACTOR_BY_GENERATION) ||
						totalStats.getMainInformation().equals(OPCAO_COEF_FACTOR_BY_GENERATION))
				{
					// Per-generation options need every job's tables, so no point is plotted now
					// and finalRunStatistics handles them.
					onlyAfterAllJobs = true;
				}
				else
				{
					// Any unrecognised option name plots the job index; for job 3 this gives
					// mainInfo 3.0.
					mainInfo = currentJob;
				}

				if(totalStats.getSecInformation().equals(OPCAO_FITNESS))
				{
					secInfo = fitness;
				}
				else if(totalStats.getSecInformation().equals(OPCAO_ARV))
				{
					secInfo = arv;	
				}
				else if(totalStats.getSecInformation().equals(OPCAO_DEPTH))
				{
					secInfo = depth;
				}
				else if(totalStats.getSecInformation().equals(OPCAO_SUM_COEF))
				{
					secInfo = sumCoef;
				}
				else if(totalStats.getMainInformation().equals(OPCAO_FITNESS_BY_GENERATION) ||
						totalStats.getMainInformation().equals(OPCAO_STDEV_FITNESS_BY_GENERATION) ||
						totalStats.getMainInformation().equals(OPCAO_ERRORS_BY_GENERATION) ||
						totalStats.getMainInformation().equals(OPCAO_DEPTH_FACTOR_BY_GENERATION) ||
						totalStats.getMainInformation().equals(OPCAO_COEF_FACTOR_BY_GENERATION))
				{
					onlyAfterAllJobs = true;
				}
				else
				{
					// Example: main option "fitness" with an unrecognised secondary option, on job
					// 2 with fitness 0.8, calls addDataPoint(0, 2.0, 0.8).
					secInfo = currentJob;
				}
				
				//Se a informacao do grafico estiver disponivel apos a execucao de TODOS os jobs 
				if(onlyAfterAllJobs == false)
				{
					//Adiciona o ponto no grafico
					totalStats.addDataPoint(0, secInfo, mainInfo);
				}
			}

			//Armazena os detalhes da execucao
			for(j=0; j<=state.generation; j++)
			{
				// Copies generations 0 through the current one; cells for later generations keep
				// their 0.0 from allocation.
				fitnessDetail[j][currentJob] = stats.best_of_generation[j].fitness.fitness();
				errorsDetail[j][currentJob] = ((MDLFitness)stats.best_of_generation[j].fitness).errors;
				regDepthDetail[j][currentJob] = ((MDLFitness)stats.best_of_generation[j].fitness).regFactor;
				// The coefficient table always receives 0, so coef-factor-by-generation yields
				// zero means.
				regCoefDetail[j][currentJob] = 0; //Aqui esta o coeficiente de regularizacao
			}
		}
	}
	
	public void finalRunStatistics(EvolutionState state)
	{
		int i , j;
		
		// Hold the mean and deviation for each generation; they are shared and overwritten by
		// every per-generation chart.
		double[] media = new double[state.numGenerations];
		double[] desvio = new double[state.numGenerations];
		
		for(i = 0; i< this.children.length; i++)
		{
			Statistics statistics = children[i];
					
			if(statistics instanceof TotalJobChart)
			{
				TotalJobChart totalStats = (TotalJobChart)statistics;
				
				if(totalStats.getMainInformation().equals(OPCAO_FITNESS))
				{
					// Scalar options hand the whole runStatistics row, one value per job, to the
					// chart as a series named after the option; row 1 is fitness, 2 depth, 3 arv
					// and 4 sumCoef, as set in posRunStatistics.
					totalStats.addSeries(totalStats.getMainInformation(), runStatistics[1]);
				}
				else if(totalStats.getMainInformation().equals(OPCAO_ARV))
				{		
					totalStats.addSeries(totalStats.getMainInformation(), runStatistics[3]);
				}
				else if(totalStats.getMainInformation().equals(OPCAO_DEPTH))
				{
					totalStats.addSeries(totalStats.getMainInformation(), runStatistics[2]);
				}
				else if(totalStats.getMainInformation().equals(OPCAO_SUM_COEF))
				{
					totalStats.addSeries(totalStats.getMainInformation(), runStatistics[4]);
				}				
				else if(totalStats.getMainInformation().equals(OPCAO_FITNESS_BY_GENERATION) ||
						totalStats.getMainInformation().equals(OPCAO_STDEV_FITNESS_BY_GENERATION) ||
						totalStats.getMainInformation().equals(OPCAO_ERRORS_BY_GENERATION) ||
						totalStats.getMainInformation().equals(OPCAO_DEPTH_FACTOR_BY_GENERATION) ||
						totalStats.getMainInformation().equals(OPCAO_COEF_FACTOR_BY_GENERATION) )
				{
					
					// Each generation j reduces its row of nJobs values to a mean and a deviation
					// across jobs; for example, fitnessDetail[j] = {2, 4} gives media[j] = 3.
					for(j = 0; j<state.numGenerations; j++)
					{						
						//Calcula a media/desvio da equacao
						if(totalStats.getMainInformation().equals(OPCAO_FITNESS_BY_GENERATION) ||
								totalStats.getMainInformation().equals(OPCAO_STDEV_FITNESS_BY_GENERATION))
						{
							// fitness-by-generation and stdev-fitness-by-generation compute the
							// same pair, and both values are sent to the chart.
							media[j] = Utilitarios.getMean(fitnessDetail[j]);
							desvio[j] = Utilitarios.getSD(fitnessDetail[j]);
						}
						else if(totalStats.getMainInformation().equals(OPCAO_ERRORS_BY_GENERATION))
						{
							media[j] = Utilitarios.getMean(errorsDetail[j]);
							desvio[j] = Utilitarios.getSD(errorsDetail[j]);
						}
						else if(totalStats.getMainInformation().equals(OPCAO_DEPTH_FACTOR_BY_GENERATION))
						{					
							media[j] = Utilitarios.getMean(regDepthDetail[j]);
							desvio[j] = Utilitarios.getSD(regDepthDetail[j]);
						}
						else
						{
							// Reached only by coef-factor-by-generation, the last option admitted
							// by the outer test.
							media[j] = Utilitarios.getMean(regCoefDetail[j]);
							desvio[j] = Utilitarios.getSD(regCoefDetail[j]);
						}
						
						//Agrega os pontos do gráfico com a estatistica por geração
						totalStats.addDataPoint(0, j, media[j]);
						
						//Adiciona o desvio
						totalStats.addDataPoint(1, j, desvio[j]);
					}
				}
				
			}	
			
		}
	}
	
	/**
	 * Needs setup to have run, since it uses the saved state and the bestOfAllJobs log index; it
	 * writes a complete LaTeX article there: preamble first, then one section per job, then the
	 * document end.
	 */
	public void printBestOfAllJobs()
	{
		 int i;
		 
		 state.output.println("\\documentclass[] {article} \n", Output.V_NO_GENERAL,this.bestOfAllJobs);
		 state.output.println("\\usepackage{epic}     % required by ecltree and fancybox packages \n",Output.V_NO_GENERAL,this.bestOfAllJobs);
		 state.output.println("\\usepackage{ecltree}  % to draw the GP trees \n", Output.V_NO_GENERAL,this.bestOfAllJobs);
		 state.output.println("\\usepackage{fancybox} % required by \\Ovalbox \n", Output.V_NO_GENERAL,this.bestOfAllJobs);
		 state.output.println("\\usepackage{color} \n", Output.V_NO_GENERAL,this.bestOfAllJobs);
		 state.output.println("\\usepackage[brazil]{babel} \n",Output.V_NO_GENERAL,this.bestOfAllJobs);
		 state.output.println("\\usepackage[latin1]{inputenc}   \n", Output.V_NO_GENERAL,this.bestOfAllJobs);
		 state.output.println("\\usepackage[ps2pdf, " +
		 		"bookmarks=true, " +
		 		"bookmarksnumbered=false, " +
		 		"bookmarksopen=false, " +
		 		"colorlinks=true," +
		 		"linkcolor=webred]{hyperref}", 
		 		Output.V_NO_GENERAL, this.bestOfAllJobs);
		 state.output.println("\\definecolor{webgreen}{rgb}{0, 0.5, 0}", Output.V_NO_GENERAL, this.bestOfAllJobs);
		 state.output.println("\\definecolor{webblue}{rgb}{0, 0, 0.5}",  Output.V_NO_GENERAL, this.bestOfAllJobs);
		 state.output.println("\\definecolor{webred}{rgb}{0.5, 0, 0}",   Output.V_NO_GENERAL, this.bestOfAllJobs);
		 // A b0 landscape page gives wide trees room to fit.
		 state.output.println("\\usepackage[b0paper, landscape]{geometry} \n", Output.V_NO_GENERAL,this.bestOfAllJobs);
		 state.output.println("\\begin{document} \n", Output.V_NO_GENERAL,this.bestOfAllJobs);
		 state.output.println("\\title {Best Individuals of all generations} \n", Output.V_NO_GENERAL,this.bestOfAllJobs);
		 state.output.println("\\maketitle \n",Output.V_NO_GENERAL,this.bestOfAllJobs);
		 state.output.println("\\tableofcontents \n",Output.V_NO_GENERAL,this.bestOfAllJobs);
		 state.output.println("% minimum distance between nodes on the same line \n",Output.V_NO_GENERAL,this.bestOfAllJobs);
		 state.output.println("\\setlength{\\GapWidth}{1em} \n",Output.V_NO_GENERAL,this.bestOfAllJobs);
		 state.output.println("% draw with a thick dashed line, very nice looking \n",Output.V_NO_GENERAL,this.bestOfAllJobs);
		 state.output.println("\\thicklines \\drawwith{\\dottedline{2}} \n",Output.V_NO_GENERAL,this.bestOfAllJobs);
		 state.output.println("% draw an oval and center it with the rule.  You may want to fool with the \n",Output.V_NO_GENERAL,this.bestOfAllJobs);
		 state.output.println("% rule values, though these seem to work quite well for me.  If you make the \n",Output.V_NO_GENERAL,this.bestOfAllJobs);
		 state.output.println("% rule smaller than the text height, then the GP nodes may not line up with \n",Output.V_NO_GENERAL,this.bestOfAllJobs);
		 state.output.println("% each other horizontally quite right, so watch out. \n",Output.V_NO_GENERAL,this.bestOfAllJobs);
		 state.output.println("\\newcommand{ \\gpboxcolor}[2]{" +
		 		"    \\colorbox {#2} {" +
		 		"        \\Ovalbox{#1\\rule[-.7ex]{0ex}{2.7ex}}" +
		 		"   }" +
		 		"     } \n",Output.V_NO_GENERAL,this.bestOfAllJobs);
		 state.output.println("\\newcommand{ \\gpbox}[1]{" +
		 		"        \\Ovalbox{#1\\rule[-.7ex]{0ex}{2.7ex}}" +
		 		"     } \n",Output.V_NO_GENERAL,this.bestOfAllJobs);
		 state.output.println("\\newcommand{ \\gpshadowcolor}[2]{" +
		 		"    \\colorbox {#2} {" +
		 		"        \\shadowbox{#1\\rule[-.7ex]{0ex}{2.7ex}}" +
		 		"   }" +
		 		"     }  \n",Output.V_NO_GENERAL,this.bestOfAllJobs);	
		 
		 //Recupera as melhores expressoes encontradas
		 for (i = 0; i< bestIndividuals.length; i++)
		 {
			 //Titulo do job
			 state.output.println("\\section{Job "+ i +"}",Output.V_NO_GENERAL,this.bestOfAllJobs);			 
			 // Writes each job's stored fitness text and tree under a section titled with its job
			 // index, in job order 0 to nJobs-1.
			 state.output.println(bestIndividuals[i],Output.V_NO_GENERAL,this.bestOfAllJobs);
		 }
		 state.output.println("\\end{document}",Output.V_NO_GENERAL,this.bestOfAllJobs);	
	}
	
}
